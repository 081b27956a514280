/*
 * Builds a gateway filter that replaces each request body with the result of the injected rewrite
 * function, which receives the body as a String and returns a Mono of the new body. The config
 * object is ignored, so every route that uses this filter gets the same rewrite.
 */
package pub.dsb.framework.boot.cloud.beans.gateway;

import org.springframework.cloud.gateway.filter.GatewayFilter;
import org.springframework.cloud.gateway.filter.factory.AbstractGatewayFilterFactory;
import org.springframework.cloud.gateway.filter.factory.rewrite.ModifyRequestBodyGatewayFilterFactory;

import pub.dsb.framework.boot.common.functions.ApplyValue;

import reactor.core.publisher.Mono;

/** <p>请求报文解密过滤器</p> */
public class DecryptGatewayFilterFactory extends AbstractGatewayFilterFactory<Object> {

	private final ApplyValue<Mono<String>, String> rewriteFunction;

	public DecryptGatewayFilterFactory(ApplyValue<Mono<String>, String> rewriteFunction) {
		this.rewriteFunction = rewriteFunction;
	}

	@Override
	public GatewayFilter apply(Object config) {
		// The exchange argument is dropped, so the rewrite depends on the body text alone.
		return new ModifyRequestBodyGatewayFilterFactory().apply(new ModifyRequestBodyGatewayFilterFactory.Config()
				.setRewriteFunction(String.class, String.class, (exchange, body) -> rewriteFunction.apply(body)));
	}
}
