/* Stand-in for the KunYou framework's real-name result. */
package com.fenvoria.entity;

public class RealNameVerifyInfo {
    private boolean realName;
    private int age;
    private boolean resumeGame;

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isResumeGame() {
        return resumeGame;
    }

    public void setResumeGame(boolean resumeGame) {
        this.resumeGame = resumeGame;
    }
}
