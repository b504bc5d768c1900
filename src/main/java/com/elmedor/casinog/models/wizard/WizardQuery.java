package com.elmedor.casinog.models.wizard;

/**
 * What the poker search wizard was asked. Its fields come with the wizard's work.
 */
public class WizardQuery {
}
