/*
 * Sets the m_bAP flag, then loads and applies the saved language, then starts via dialogs or from
 * the given parameters.
 */
package alvodor;

class ClientFrameStartup implements Runnable {

    public void run() {
        ClientFrame.m_bAP = true;
        ClientFrame.initLanguage();
        ClientFrame.changeLanguage(ClientFrame.m_opt.getLanguage());
        boolean rc;
        if(params.command == null)
            rc = ClientFrame.startWithDialogs();
        else
            rc = ClientFrame.startFromParams(params);
        // A failed start still exits with status 0.
        if(!rc)
            System.exit(0);
    }

    private ClientFrameCommandParams params;

    ClientFrameStartup(ClientFrameCommandParams commandparams) {
        params = commandparams;
    }
}
