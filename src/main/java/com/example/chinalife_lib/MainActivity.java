package com.example.chinalife_lib;

import com.dormelio.activity.InsuranceAct;

/**
 * 保险模块首页：保单查询、理赔查询、服务指南
 */
public class MainActivity extends InsuranceAct {
}
