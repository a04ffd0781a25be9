package com.zenvolio.core.video.bean;

public class Courseware {
}
