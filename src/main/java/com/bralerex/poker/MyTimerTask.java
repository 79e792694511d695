package com.bralerex.poker;

import java.util.TimerTask;

/**
 * The game loop. Each tick runs on the UI thread: the counters count, and once UpdateInterval ms
 * have passed since the last step the game takes its next step and names the next wait.
 */
public class MyTimerTask extends TimerTask {
    private final GameActivity activity;
    private final GameManager game;

    public MyTimerTask(GameActivity activity, GameManager game) {
        this.activity = activity;
        this.game = game;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.countUp();
                game.isCardMoving = game.guiManager.moveGuiControl(game);
                long now = System.currentTimeMillis();
                if (now - game.lastdate >= activity.UpdateInterval) {
                    game.lastdate = now;
                    game.updateGame();
                    activity.UpdateInterval = game.getCurrentInterval();
                }
            }
        });
    }
}
