package com.selbeto.EXC.Entities;

/**
 * A phone contact entry; MainActivity only creates it.
 */
public class Contacts {
}
