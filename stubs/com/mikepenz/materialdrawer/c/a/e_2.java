package com.mikepenz.materialdrawer.c.a;

// Stand-in for MaterialDrawer's IProfile (obfuscated as c.a.e_2): a profile of the account header.

public interface e_2 {
}
