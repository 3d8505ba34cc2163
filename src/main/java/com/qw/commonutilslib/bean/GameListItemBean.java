/*
 * Describes one game entry by name, URL and an int resource id. The fields are public as well as
 * having accessors, so code can change them without going through the setters.
 */
package com.qw.commonutilslib.bean;

public class GameListItemBean extends BaseModel {
    public String gameUrl;
    public int gameUrlResId;
    public String gameName;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public int getGameUrlResId() {
        return gameUrlResId;
    }

    public void setGameUrlResId(int gameUrlResId) {
        this.gameUrlResId = gameUrlResId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
