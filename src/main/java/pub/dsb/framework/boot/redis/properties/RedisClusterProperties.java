/*
 * Binds dsb.redis.cluster.nodes to a list of cluster node addresses, which the gateway limiter
 * uses to build its Redis cluster connection.
 */
package pub.dsb.framework.boot.redis.properties;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("dsb.redis.cluster")
public class RedisClusterProperties {

	private List<String> nodes;

	public List<String> getNodes() {
		return nodes;
	}

	public void setNodes(List<String> nodes) {
		this.nodes = nodes;
	}
}
