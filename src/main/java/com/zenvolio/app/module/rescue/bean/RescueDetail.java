package com.zenvolio.app.module.rescue.bean;

public class RescueDetail {
}
