/*
 * Boots ExampleApplication under the webmvc profile on a random port and checks that the API
 * document endpoint is served.
 */
package pub.dsb.framework.boot.webmvc;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

import pub.dsb.framework.boot.example.ExampleApplication;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("webmvc")
public class DsbWebMvcAutoConfigurationTest {

	@Autowired
	private TestRestTemplate restTemplate;

	@Test
	public void apiDoc() {
		// A substring match suffices: the JSON at /v2/api-docs must declare the Swagger 2.0
		// format.
		assertThat(restTemplate.getForObject("/v2/api-docs", String.class)).contains("\"swagger\":\"2.0\"");
	}
}
