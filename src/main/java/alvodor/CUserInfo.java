package alvodor;

/**
 * One entry of the user list (message 202 and the chat window's list). The id is kept as a byte,
 * so the "All Users" entry made with 0xFF reads -1.
 */
public class CUserInfo
{
	public final byte userId;
	public final String userName;
	public final int state;

	public CUserInfo(int id, String name, int status)
	{
		userId = (byte) id;
		userName = name;
		state = status;
	}

	public String toString()
	{
		return userName;
	}
}
