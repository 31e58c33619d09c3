// Stand-in for the float-button library's item listener (game.happy.afloat.Listener).
package game.happy.afloat;

/**
 * Told which item of the floating button the player picked.
 */
public interface Listener {
    void onClickBtnUser();

    void onClickAge();

    void onClickKeFu();

    void onClickYinSi();

    void onClickMoreGame();

    void onClickDaoJu();
}
