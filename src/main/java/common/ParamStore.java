/*
 * Holds a fixed kind and flag plus two object slots that can be set.
 */
package common;

public final class ParamStore {
	public final int kind;
	public final boolean flag;
	public Object first;
	public Object second;

	public ParamStore(int kind, boolean flag) {
		this.kind = kind;
		this.flag = flag;
	}
}
