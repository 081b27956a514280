package pub.dsb.framework.boot.redis.properties;

public class RedisClusterProperties {
}
