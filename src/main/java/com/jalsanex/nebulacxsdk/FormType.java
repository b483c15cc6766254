/*
 * The two form kinds; FormManager keys and filters forms by these values.
 */
package com.jalsanex.nebulacxsdk;

enum FormType {

    code,
    mobileInvitation

}
