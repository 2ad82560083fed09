package alvodor;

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
