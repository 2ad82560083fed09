/*
 * Carries a label plus station and port indexes as a tree node's user object; toString returns the
 * label.
 */
package alvodor;

public class iCardTreeNode {

	public  String sLabel;			// Label
	public  int station;			// station index
	public  int port;				// port index

	public iCardTreeNode()
	{
	}
	
	public iCardTreeNode(String label, int i, int j)
	{
		sLabel = label;
		station = i;
		port = j;
	}
	
	@Override
	public final String toString() {
		return sLabel;
	}
}
