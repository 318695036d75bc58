package www.conduit.app.pgplugins;

import www.conduit.app.pgplugins.social.SharePageAct;

/**
 * Keeps the share page on screen.
 */
public class Social
{
	private static SharePageAct s_sharePageAct;

	public static void setSharePageAct(SharePageAct sharePageAct)
	{
		s_sharePageAct = sharePageAct;
	}
}
