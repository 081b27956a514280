package pub.dsb.framework.boot.webmvc.configuration;

import org.springframework.context.annotation.Configuration;

import pub.dsb.framework.boot.webmvc.annotation.EnableApiDoc;

/**
 * <p>Dsb Web配置模块，开启API文档</p>
 */
@EnableApiDoc
@Configuration
public class DsbWebMvcAutoConfiguration {
}
