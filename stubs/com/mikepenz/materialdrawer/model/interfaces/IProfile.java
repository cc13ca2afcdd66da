package com.mikepenz.materialdrawer.model.interfaces;

// Stand-in for MaterialDrawer's IProfile: a profile of the account header.

public interface IProfile {
}
