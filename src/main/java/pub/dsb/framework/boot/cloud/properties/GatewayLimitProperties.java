/*
 * Binds dsb.cloud.gateway.limit.type, which stays ipKeyResolver unless the property is set.
 */
package pub.dsb.framework.boot.cloud.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/** <p>网关限流配置</p> */
@ConfigurationProperties("dsb.cloud.gateway.limit")
public class GatewayLimitProperties {

	private String type = "ipKeyResolver";

	public void setType(String type) {
		this.type = type;
	}
}
