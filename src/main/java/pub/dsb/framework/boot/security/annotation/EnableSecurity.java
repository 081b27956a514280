package pub.dsb.framework.boot.security.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.springframework.context.annotation.Import;

import pub.dsb.framework.boot.security.beans.strategy.DesDecryptStrategy;
import pub.dsb.framework.boot.security.beans.strategy.RsaDecryptStrategy;

/** <p>开启加解密策略</p> */
@Retention(RetentionPolicy.RUNTIME)
@Import({DesDecryptStrategy.class, RsaDecryptStrategy.class})
public @interface EnableSecurity {
}
