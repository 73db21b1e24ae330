package com.dalmero.view;

/**
 * Told by the dial tab whether a number is being typed, so the main screen can swap its tab bar for the call bar.
 */
public interface IKcInputNumberListener {

	void OnInputNumber(boolean hasNumber);

	void OnContactsInputNumber(boolean hasNumber);
}
