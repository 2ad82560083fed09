package alvodor;

/**
 * The connection ID used as the login ticket, the host to connect to, and the port, as filled
 * in by main.
 */
class ClientFrame$CommandParams {

    int mode;
    String command;
    String arguments;

    ClientFrame$CommandParams()
    {
        // A null command makes ClientFrame$64 start with dialogs instead of these parameters.
        command = null;
    }
}
