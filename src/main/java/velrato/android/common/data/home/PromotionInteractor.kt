package velrato.android.common.data.home

import javax.inject.Inject

/** The home screen's promotions; the habits widget keeps its promotion's flag itself. */
class PromotionInteractor @Inject constructor()
