package pub.dsb.framework.boot.cloud.configuration;

import org.springframework.context.annotation.Import;

import pub.dsb.framework.boot.cloud.configuration.gateway.GatewayDecryptConfiguration;
import pub.dsb.framework.boot.cloud.configuration.gateway.GatewayLimiterConfiguration;
import pub.dsb.framework.boot.security.annotation.EnableSecurity;

/**
 * <p>CloudGateway网关配置文件</p>
 */
@EnableSecurity
@Import({GatewayLimiterConfiguration.class, GatewayDecryptConfiguration.class})
public class CloudGatewayConfiguration {
}
