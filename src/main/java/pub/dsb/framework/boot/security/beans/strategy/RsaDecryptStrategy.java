/*
 * Decrypts Base64 text with an RSA private key bound from dsb.security.rsa.private-key, which must
 * be a Base64 PKCS#8 encoding, and reads the result as UTF-8.
 */
package pub.dsb.framework.boot.security.beans.strategy;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.springframework.beans.factory.annotation.Value;

import pub.dsb.framework.boot.security.beans.IDecryptStrategy;

/** <p>RSA解密策略</p> */
public class RsaDecryptStrategy implements IDecryptStrategy {

	@Value("${dsb.security.rsa.private-key:}")
	private String privateKey;

	@Override
	public String decrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		// The key is parsed on every call, so a malformed key fails here at decrypt time rather
		// than at startup.
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
		return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
	}
}
