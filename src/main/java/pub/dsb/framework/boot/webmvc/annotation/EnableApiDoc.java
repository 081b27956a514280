package pub.dsb.framework.boot.webmvc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

/** <p>开启API文档</p> */
@Retention(RetentionPolicy.RUNTIME)
@EnableSwagger2
public @interface EnableApiDoc {
}
