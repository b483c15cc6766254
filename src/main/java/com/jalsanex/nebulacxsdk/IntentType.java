package com.jalsanex.nebulacxsdk;

/**
 Nebula Intent Service supported type
 */
enum IntentType {
    /**
     init task
     */
    INIT
}
