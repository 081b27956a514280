/*
 * Contract for turning an encrypted string into its plain text.
 */
package pub.dsb.framework.boot.security.beans;

/** <p>解密策略</p> */
public interface IDecryptStrategy {

	String decrypt(String value) throws Exception;
}
