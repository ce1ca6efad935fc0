// Stand-in for the MagicWindow deep-link SDK (cn.magicwindow), which no registry serves: it keeps
// no session, so there is nothing to close when the process ends.
package cn.magicwindow;

public class Session {

    public static void onKillProcess() {
    }
}
