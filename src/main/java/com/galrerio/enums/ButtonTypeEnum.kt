/*
 * Declares an empty class with no members.
 */
package com.galrerio.enums

class ButtonTypeEnum
