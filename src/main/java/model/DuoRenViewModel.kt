package model

/** The second player's keyboard on the two-player screen. */
class DuoRenViewModel : PlayerViewModel()
