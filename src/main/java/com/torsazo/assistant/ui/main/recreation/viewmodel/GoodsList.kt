/*
 * Carries one row's title and goods list, both null until set from inside this class.
 */
package com.torsazo.assistant.ui.main.recreation.viewmodel

import com.torsazo.assistant.data.model.GoodsBean

class GoodsList {
    var title: String? = null
        private set

    var listGoods: List<GoodsBean>? = null
        private set
}
