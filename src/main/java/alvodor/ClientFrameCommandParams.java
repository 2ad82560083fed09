package alvodor;

/**
 * The connection ID used as the login ticket, the host to connect to, and the port, as filled
 * in by main.
 */
class ClientFrameCommandParams {

    int mode;
    String command;
    String arguments;

    ClientFrameCommandParams()
    {
        // A null command makes ClientFrameStartup start with dialogs instead of these parameters.
        command = null;
    }
}
