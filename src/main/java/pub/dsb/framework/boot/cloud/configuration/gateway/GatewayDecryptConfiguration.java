/*
 * Builds functions that decrypt a request body, one from the DES strategy and one from the RSA
 * strategy, and gives the DES one to the gateway filter factory. Each function leaves an empty
 * body, or one that already starts with "{", unchanged and decrypts any other text.
 */
package pub.dsb.framework.boot.cloud.configuration.gateway;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pub.dsb.framework.boot.cloud.beans.gateway.DecryptGatewayFilterFactory;
import pub.dsb.framework.boot.common.functions.ApplyValue;
import pub.dsb.framework.boot.security.annotation.EnableSecurity;
import pub.dsb.framework.boot.security.beans.IDecryptStrategy;
import pub.dsb.framework.boot.security.beans.strategy.DesDecryptStrategy;
import pub.dsb.framework.boot.security.beans.strategy.RsaDecryptStrategy;

import reactor.core.publisher.Mono;

/**
 * <p>对请求报文解密配置类</p>
 */
@EnableSecurity
@Configuration
public class GatewayDecryptConfiguration {

	@Bean
	public DecryptGatewayFilterFactory decryptGatewayFilterFactory(ApplyValue<Mono<String>, String> desDecryptRewriteFunction) {
		return new DecryptGatewayFilterFactory(desDecryptRewriteFunction);
	}

	@Bean
	public ApplyValue<Mono<String>, String> desDecryptRewriteFunction(DesDecryptStrategy desDecryptStrategy) {
		return doDecrypt(desDecryptStrategy);
	}

	@Bean
	public ApplyValue<Mono<String>, String> rsaDecryptRewriteFunction(RsaDecryptStrategy rsaDecryptStrategy) {
		return doDecrypt(rsaDecryptStrategy);
	}

	private ApplyValue<Mono<String>, String> doDecrypt(IDecryptStrategy decryptStrategy) {
		return value -> {
			try {
				// A null or empty body and text such as "{\"a\":1}" pass through unchanged, while
				// any other text goes to the strategy.
				if (StringUtils.isNotEmpty(value) && !value.startsWith("{")) {
					return Mono.just(decryptStrategy.decrypt(value));
				}
				return Mono.just(value);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed decryption is printed and then returned as an error Mono rather than
				// thrown, so the failure travels down the reactive chain.
				return Mono.error(e);
			}
		};
	}

}
