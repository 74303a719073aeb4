/*
 * Declares an empty final class with no fields or methods, so it holds no state or behavior.
 */
package jp.co.obdeto.utils;

public final class ContactDetailAdapter$$ExternalSyntheticBackport0 {
}
