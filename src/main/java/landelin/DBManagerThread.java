/*
 * The start-up work that the splash screen runs: the licence check and the persistence set-up.
 */
package landelin;

import landelin.com.DBM;

public class DBManagerThread extends Thread {

    @Override
    public void run() {
        DBM.getInstance();
    }
}
