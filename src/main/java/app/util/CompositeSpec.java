package app.util;

import n2.i_2;
import n2.j_2;
import n2.k_2;
import n2.m_2;
import n2.n_2;
import n2.p_2;
import n2.q_2;
import n2.r_2;
import n2.s_2;
import n2.t_2;
import n2.u_2;
import n2.v_2;
import n2.w_2;

/**
 * Declares no members of its own; everything comes from the extended interfaces.
 */
public interface CompositeSpec extends p_2, q_2, r_2, s_2, t_2, u_2,
        v_2, w_2,
        n2.b_2, n2.c_2, n2.e_2, n2.f_2,
        n2.g_2, n2.h_2, i_2, j_2, k_2, m_2, n_2 {
}
