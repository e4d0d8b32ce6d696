/*
 * Final class with no members, so it holds no state.
 */
package com.calbedor.views;

public final class ResourceStubs {
}
