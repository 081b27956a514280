/*
 * Sets up Redis-backed request rate limiting for the gateway, and only when KeyResolver is on the
 * classpath. The property dsb.cloud.gateway.limit.type picks one key resolver: the client IP,
 * which is also used when the property is absent, or the request path when it is
 * "pathKeyResolver". A Lettuce connection factory built from the configured cluster nodes feeds a
 * JDK-serializing reactive template. A RedisRateLimiter combines a template, the script bean named
 * redisRequestRateLimiterScript and a validator.
 */
package pub.dsb.framework.boot.cloud.configuration.gateway;

import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.gateway.filter.ratelimit.KeyResolver;
import org.springframework.cloud.gateway.filter.ratelimit.RedisRateLimiter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.ReactiveRedisTemplate;
import org.springframework.data.redis.core.script.RedisScript;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializationContext;
import org.springframework.validation.Validator;

import pub.dsb.framework.boot.cloud.properties.GatewayLimitProperties;
import pub.dsb.framework.boot.redis.properties.RedisClusterProperties;

import reactor.core.publisher.Mono;

/**
 * <p>Rate Limiter限流模块配置</p> {@link org.springframework.cloud.gateway.filter.ratelimit.RedisRateLimiter}
 */
@Configuration
@ConditionalOnClass(KeyResolver.class)
@Import({RedisClusterProperties.class, GatewayLimitProperties.class})
public class GatewayLimiterConfiguration {

	/**
	 * 默认方式
	 * 基于访问IP进行限流
	 *
	 * @return the key resolver
	 */
	@Bean
	@ConditionalOnProperty(name = "dsb.cloud.gateway.limit.type", havingValue = "ipKeyResolver", matchIfMissing = true)
	public KeyResolver ipKeyResolver() {
		// All requests from one remote host string share one token bucket, whatever path they hit.
		return serverWebExchange -> Mono.just(serverWebExchange.getRequest().getRemoteAddress().getHostString());
	}

	/**
	 * 另一种实现方式
	 * 基于访问路径进行限流
	 *
	 * @return the key resolver
	 */
	@Bean
	@ConditionalOnProperty(name = "dsb.cloud.gateway.limit.type", havingValue = "pathKeyResolver")
	public KeyResolver pathKeyResolver() {
		// The path value has no query string, so every client calling one path, such as
		// /api/users, shares one limit.
		return serverWebExchange -> Mono.just(serverWebExchange.getRequest().getPath().value());
	}

	// The bean is skipped when another bean named reactiveRedisTemplate already exists.
	@Bean
	@ConditionalOnMissingBean(name = "reactiveRedisTemplate")
	public ReactiveRedisTemplate<Object, Object> reactiveRedisTemplate(LettuceConnectionFactory reactiveRedisConnectionFactory) {
		// Deserialization resolves classes through this class's loader. The same serializer is
		// used for keys, values, hash keys and hash values.
		JdkSerializationRedisSerializer jdkSerializer = new JdkSerializationRedisSerializer(GatewayLimiterConfiguration.class.getClassLoader());

		RedisSerializationContext<Object, Object> serializationContext = RedisSerializationContext.newSerializationContext()
				.key(jdkSerializer)
				.value(jdkSerializer)
				.hashKey(jdkSerializer)
				.hashValue(jdkSerializer)
				.build();

		return new ReactiveRedisTemplate<>(reactiveRedisConnectionFactory, serializationContext);
	}

	/**
	 * 限流算法
	 * <p>
	 * 获取有效的令牌数量，来确定是否被限流
	 *
	 * @param redisTemplate  the redis template
	 * @param redisScript    the redis script
	 * @param validator      the validator
	 * @return the redis rate limiter
	 */
	@Bean
	public RedisRateLimiter redisRateLimiter(ReactiveRedisTemplate<String, String> redisTemplate,
											 @Qualifier("redisRequestRateLimiterScript") RedisScript<List<Long>> redisScript,
											 Validator validator) {
		// The limiter runs the named script through the template to read the remaining tokens and
		// decide whether a request is allowed.
		return new RedisRateLimiter(redisTemplate, redisScript, validator);
	}

	@Bean
	public LettuceConnectionFactory reactiveRedisConnectionFactory(RedisClusterProperties redisClusterProperties) {
		// The factory is built only from the node list, with no other settings.
		return new LettuceConnectionFactory(new RedisClusterConfiguration(redisClusterProperties.getNodes()));
	}
}
