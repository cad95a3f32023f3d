/*
 * An empty class with no fields or methods.
 */
package fr.inria.cf.test;

public class TestBBOB {

}
