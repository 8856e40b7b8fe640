/*
 * Pairs a name with an argument array and never changes after construction. The constructor keeps
 * the caller's array itself, not a copy, so later changes to that array show through getArgs.
 */
package com.selbeto.EXC.Entities;

/**
 * A server method call: its name and its arguments in order.
 */
public class MethodInfo {
    private String Name;
    private Object[] Args;

    public MethodInfo(String name, Object[] args) {
        Name = name;
        Args = args;
    }

    public String getName() {
        return Name;
    }

    public Object[] getArgs() {
        return Args;
    }
}
