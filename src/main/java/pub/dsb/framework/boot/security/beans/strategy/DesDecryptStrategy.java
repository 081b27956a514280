/*
 * Decrypts Base64 text with DES, using the key bound from dsb.security.des.key, and reads the
 * decrypted bytes as UTF-8.
 */
package pub.dsb.framework.boot.security.beans.strategy;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.springframework.beans.factory.annotation.Value;

import pub.dsb.framework.boot.security.beans.IDecryptStrategy;

/** <p>DES解密策略</p> */
public class DesDecryptStrategy implements IDecryptStrategy {

	@Value("${dsb.security.des.key:}")
	private String key;

	@Override
	public String decrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		// DESKeySpec takes the first 8 key bytes and throws InvalidKeyException if fewer are
		// given; the cipher is rebuilt on every call, so callers never share cipher state.
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
		return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
	}
}
