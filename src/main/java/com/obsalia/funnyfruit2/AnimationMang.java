/*
 * Concrete animation class that ViewGame installs; it adds nothing to AnimationPet.
 */
package com.obsalia.funnyfruit2;

public class AnimationMang extends AnimationPet {
}
