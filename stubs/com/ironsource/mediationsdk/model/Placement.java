// Stand-in for IronSource's mediation SDK, which is not served: the placement a reward belongs to.
package com.ironsource.mediationsdk.model;

/**
 * Empty here; the real Placement carries the placement name and the reward's name and amount.
 */
public class Placement {
}
