/*
 * Single-method function mapping a given T to a result R.
 */
package pub.dsb.framework.boot.common.functions;

/** <p>取值函数</p> */
@FunctionalInterface
public interface ApplyValue<R, T> {

	R apply(T given);
}
