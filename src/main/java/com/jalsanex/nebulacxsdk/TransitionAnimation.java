package com.jalsanex.nebulacxsdk;

/**
 * Enter and exit animations of the form screen, with the in-transition type that the form-opened
 * events report.
 */
class TransitionAnimation {

    /**
     * Only the entering side carries a type. Form-opened events report it, while the two
     * animations are not reported.
     */
    private String inTransitionType;
    private int enterAnim;
    private int exitAnim;

    TransitionAnimation(String inTransitionType, int enterAnim, int exitAnim) {
        this.inTransitionType = inTransitionType;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    String getInTransitionType() {
        return inTransitionType;
    }

    int getEnterAnim() {
        return enterAnim;
    }

    int getExitAnim() {
        return exitAnim;
    }
}
