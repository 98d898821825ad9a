/*
 * Runs the start-up task projects: LAUNCH when the application starts, RESUME once privacy is
 * settled, GAME when the game's first scene is up.
 */
package com.common.route.task;

public interface TaskProvider {
    void executeLaunch();

    void executeResume();

    void executeGame();
}
