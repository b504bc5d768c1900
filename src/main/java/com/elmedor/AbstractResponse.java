/*
 * Abstract class without members, so any use goes through a subclass.
 */
package com.elmedor;

public abstract class AbstractResponse {

}
