package com.alsavo.wecall.bean;

import com.alsavo.wecall.bean.command.ICommand;

/**
 * An entry of a DialogUtil dialog: its text and the command run when it is chosen.
 */
public class DialogItem {

    private int id;
    private String res;
    private String desc;
    private ICommand command;

    public DialogItem(String res, ICommand command) {
        this.res = res;
        this.command = command;
    }

    public DialogItem(int id, String res, String desc, ICommand command) {
        this.id = id;
        this.res = res;
        this.desc = desc;
        this.command = command;
    }

    public String getRes() {
        return res;
    }

    public ICommand getCommand() {
        return command;
    }
}
