/*
 * Starts ExampleApplication under the gateway profile on a random port and drives it over HTTP.
 * Before the context loads, a fresh RSA key pair is generated and its private key is published for
 * RsaDecryptStrategy, and an echo server is started as the backend. The /decrypt route is then
 * checked end to end, since the backend returns whatever body the gateway forwarded. The /limit
 * route is checked for throttling, and the path key resolver is checked on its own.
 */
package pub.dsb.framework.boot.cloud;

import static org.assertj.core.api.Assertions.assertThat;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.springframework.mock.web.server.MockServerWebExchange;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.reactive.server.WebTestClient;

import pub.dsb.framework.boot.cloud.configuration.gateway.GatewayLimiterConfiguration;
import pub.dsb.framework.boot.common.functions.ApplyValue;
import pub.dsb.framework.boot.example.ExampleApplication;

import reactor.core.publisher.Mono;
import reactor.netty.http.server.HttpServer;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("gateway")
public class CloudGatewayConfigurationTest {

	private static KeyPair keyPair;

	@Autowired
	private WebTestClient client;

	@Autowired
	private ApplyValue<Mono<String>, String> rsaDecryptRewriteFunction;

	/**
	 * Runs before SpringRunner builds the context, so both system properties are visible when
	 * placeholders resolve.
	 */
	@BeforeClass
	public static void start() throws Exception {
		keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		System.setProperty("dsb.security.rsa.private-key", Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded()));
		// port(0) binds a free port and bindNow blocks until bound; the handler echoes the request
		// body, with retain keeping the received buffers alive while they are sent back.
		System.setProperty("backend.uri", "http://localhost:" + HttpServer.create().port(0).handle((request, response) -> response.send(request.receive().retain())).bindNow().port());
	}

	private void post(String body, String expected) {
		client.post().uri("/decrypt").syncBody(body).exchange().expectBody(String.class).isEqualTo(expected);
	}

	private int get() {
		return client.get().uri("/limit").exchange().returnResult(String.class).getStatus().value();
	}

	@Test
	public void decrypt() throws Exception {
		// The route must turn this ciphertext into name=dsb, and must leave a plain {} body
		// unchanged.
		post("iKets9z4vPM4o1LxfB5zsg==", "name=dsb");
		post("{}", "{}");
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
		// Round trip: "dsb" is encrypted with the matching public key and Base64 encoded, and the
		// bean must return "dsb".
		assertThat(rsaDecryptRewriteFunction.apply(Base64.getEncoder().encodeToString(cipher.doFinal("dsb".getBytes()))).block()).isEqualTo("dsb");
		// "!" is not Base64, so decryption fails; the test expects an error signal, which
		// onErrorReturn maps to an empty string.
		assertThat(rsaDecryptRewriteFunction.apply("!").onErrorReturn("").block()).isEmpty();
	}

	@Test
	public void limit() {
		// Three quick calls: the first must pass with 200, and at least one of the others must be
		// rejected with 429.
		assertThat(new int[] {get(), get(), get()}).startsWith(200).contains(429);
		// The path resolver keys on the request path, so GET /limit resolves to "/limit".
		assertThat(new GatewayLimiterConfiguration().pathKeyResolver().resolve(MockServerWebExchange.from(MockServerHttpRequest.get("/limit"))).block()).isEqualTo("/limit");
	}
}
