/*
 * Test application that both test classes boot, each selecting its setup through a profile.
 */
package pub.dsb.framework.boot.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.web.embedded.netty.NettyReactiveWebServerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;

import pub.dsb.framework.boot.cloud.configuration.CloudGatewayConfiguration;

/** <p>示例应用</p> */
@Configuration
@EnableAutoConfiguration
public class ExampleApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	/**
	 * Only under the gateway profile does this import the cloud gateway configuration and register
	 * a Netty reactive server factory for the gateway to serve on.
	 */
	@Profile("gateway")
	@Import({CloudGatewayConfiguration.class, NettyReactiveWebServerFactory.class})
	static class Gateway {
	}
}
